// Stand-in for the NetEase UIKit's list adapter with one row kind per view holder class.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public abstract class BaseMultiItemFetchLoadAdapter {
}
