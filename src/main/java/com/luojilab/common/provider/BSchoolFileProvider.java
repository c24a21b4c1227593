/*
 * Empty FileProvider subclass whose behaviour comes entirely from androidx FileProvider.
 */
package com.luojilab.common.provider;

import androidx.core.content.FileProvider;

public class BSchoolFileProvider extends FileProvider {
}
