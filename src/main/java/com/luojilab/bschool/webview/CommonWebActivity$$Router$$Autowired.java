/*
 * Copies intent extras into CommonWebActivity's public fields when inject is given that activity:
 * absent string extras become null, needMinibar keeps its current value as the default, and pid is
 * set only if the key exists.
 */
package com.luojilab.bschool.webview;

import android.os.Bundle;

import com.luojilab.dedao.component.router.ISyringe;
import com.luojilab.dedao.component.service.JsonService;

public class CommonWebActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    CommonWebActivity substitute = (CommonWebActivity)target;
    Bundle extras = substitute.getIntent().getExtras();

    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.mTitle = substitute.getIntent().getStringExtra("title");
    substitute.from = substitute.getIntent().getStringExtra("from");
    substitute._k = substitute.getIntent().getStringExtra("_k");
    substitute.needMinibar = substitute.getIntent().getBooleanExtra("needMinibar", substitute.needMinibar);
    if (extras.containsKey("pid")) {
      // pid is parsed from the extra's string form, so an Integer 7 or a String "7" both give 7; a
      // non-numeric value makes Integer.valueOf throw NumberFormatException.
      substitute.pid = Integer.valueOf(extras.get("pid").toString());
    }
  }
}
