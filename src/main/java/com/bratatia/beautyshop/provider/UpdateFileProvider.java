package com.bratatia.beautyshop.provider;

import android.support.v4.content.FileProvider;

/**
 * @ClassName: UpdateFileProvider
 */
public class UpdateFileProvider extends FileProvider {
}
