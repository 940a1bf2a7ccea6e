/*
 * Copies the route's extras into the screen's fields. from_page is read from the intent; reTime is
 * taken only when the intent carries it, otherwise the field keeps its present value as the
 * default.
 */
package com.mirivio.teacher.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPlayActivity substitute = (VideoPlayActivity)target;
    substitute.from_page = substitute.getIntent().getStringExtra("from_page");
    substitute.reTime = substitute.getIntent().getIntExtra("reTime", substitute.reTime);
  }
}
