/*
 * Copies BindPhoneActivity's launch-intent extras into its autowired fields when ARouter injects
 * the activity. Each string field is read without a default, so a missing extra leaves it null.
 * isFromWeb alone falls back to the value it already holds.
 */
package com.mirivio.teacher.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is fetched on each injection, before any field is read.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindPhoneActivity substitute = (BindPhoneActivity)target;
    substitute.gender = substitute.getIntent().getStringExtra("gender");
    substitute.isFromWeb = substitute.getIntent().getBooleanExtra("isFromWeb", substitute.isFromWeb);
    substitute.keyType = substitute.getIntent().getStringExtra("keyType");
    // The extra key matches the field's spelling isSigunp exactly, so renaming either side breaks
    // the link.
    substitute.isSigunp = substitute.getIntent().getStringExtra("isSigunp");
    substitute.loginKey = substitute.getIntent().getStringExtra("loginKey");
    substitute.nickName = substitute.getIntent().getStringExtra("nickName");
    substitute.unionId = substitute.getIntent().getStringExtra("unionId");
    substitute.avatarUrl = substitute.getIntent().getStringExtra("avatarUrl");
  }
}
