// Stand-in for EasyFloat 1.x's SidePattern: the side a dragged float snaps to (here only the nearest one).
package com.lzf.easyfloat.enums;

public enum SidePattern {
    RESULT_SIDE
}
