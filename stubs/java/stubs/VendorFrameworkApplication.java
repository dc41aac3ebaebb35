package stubs;

import android.app.Application;

import java.io.File;

/**
 * Stand-in for the vendor device, which mounts its second framework resource package (package id
 * 0x09) for every app. This Application mounts the stand-in that the build packs from
 * stubs/vendor-res, so LocationView's numbered default dimens resolve. Named by application= in
 * robolectric.properties.
 */
public class VendorFrameworkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        getAssets().addAssetPath(new File("target/vendor-framework-res.apk").getAbsolutePath());
    }
}
