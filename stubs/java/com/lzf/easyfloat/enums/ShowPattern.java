// Stand-in for EasyFloat 1.x's ShowPattern: where the float shows (here only above every screen).
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    ALL_TIME
}
