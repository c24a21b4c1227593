/*
 * Separate empty FileProvider subclass that inherits all of its behaviour from androidx.
 */
package com.luojilab.common.provider;

import androidx.core.content.FileProvider;

public class WeChatShareProvider extends FileProvider {

}
