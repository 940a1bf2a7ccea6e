/*
 * Fills NewBrowserActivity's four String fields from the same-named extras of its launching Intent
 * when ARouter.getInstance().inject is called on it; an absent extra leaves the field null.
 */
package com.mirivio.teacher.mainweb;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewBrowserActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a NewBrowserActivity, otherwise this cast throws ClassCastException.
        NewBrowserActivity substitute = (NewBrowserActivity)target;
        substitute.format = substitute.getIntent().getStringExtra("format");
        substitute.fileUrl = substitute.getIntent().getStringExtra("fileUrl");
        substitute.fileName = substitute.getIntent().getStringExtra("fileName");
        substitute.from_page = substitute.getIntent().getStringExtra("from_page");
    }
}
