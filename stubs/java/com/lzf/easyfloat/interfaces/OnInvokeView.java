// Stand-in for EasyFloat 1.x's OnInvokeView: hands the float's inflated layout to the caller.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
