/*
 * Fills ShareActivity.from_page from the launching intent's "from_page" string extra when ARouter
 * injection runs; the target must be a ShareActivity, and the field is null when the extra is
 * absent.
 */
package com.mirivio.teacher.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ShareActivity substitute = (ShareActivity)target;
        substitute.from_page = substitute.getIntent().getStringExtra("from_page");
    }
}
