/*
 * Fills RegisterRealNameActivity's routed fields from the Intent that started it: from_page from a
 * string extra, null when absent, and isFromWeb from a boolean extra, which keeps the field's
 * current value when absent.
 */
package com.mirivio.teacher.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterRealNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterRealNameActivity substitute = (RegisterRealNameActivity)target;
    substitute.from_page = substitute.getIntent().getStringExtra("from_page");
    substitute.isFromWeb = substitute.getIntent().getBooleanExtra("isFromWeb", substitute.isFromWeb);
  }
}
