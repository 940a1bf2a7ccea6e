/*
 * When ARouter's inject is called, copies the "password", "url" and "username" string extras of
 * the activity's current intent into its fields of the same names. The SerializationService it
 * looks up is not used by these string fields.
 */
package com.mirivio.teacher.mainweb;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainWebActivity substitute = (MainWebActivity)target;
    substitute.password = substitute.getIntent().getStringExtra("password");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.username = substitute.getIntent().getStringExtra("username");
  }
}
