package com.syraria.update;

import androidx.core.content.FileProvider;

/*
* 解决apk 7.0安装问题
* */

public class UpdateFileProvider extends FileProvider {

}
