// Stand-in for com.sch.share's FileProvider, through which the shared image files reach WeChat.
package com.sch.share;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
