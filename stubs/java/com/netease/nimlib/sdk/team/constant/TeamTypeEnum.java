// Stand-in for the NetEase IM SDK's team types.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal, Advanced
}
