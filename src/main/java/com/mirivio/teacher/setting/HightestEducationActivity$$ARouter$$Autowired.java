/*
 * Copies the "school", "major" and "edu" extras of the target activity's launching Intent into its
 * matching fields when inject is called. edu keeps its current value if the extra is absent, while
 * the two strings become null.
 */
package com.mirivio.teacher.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HightestEducationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HightestEducationActivity substitute = (HightestEducationActivity)target;
    substitute.school = substitute.getIntent().getStringExtra("school");
    substitute.major = substitute.getIntent().getStringExtra("major");
    substitute.edu = substitute.getIntent().getIntExtra("edu", substitute.edu);
  }
}
