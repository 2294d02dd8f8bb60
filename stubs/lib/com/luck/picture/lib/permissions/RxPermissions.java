// Stand-in for the RxPermissions bundled with PictureSelector (com.luck.picture.lib.permissions,
// 2.x API), written from the app's callers (UploadActivity, FwActivity, MyInfoActivity, ...):
// request(...) gives an Observable that, once subscribed, emits true if every permission asked for
// is granted and false otherwise. Permissions not yet granted are asked for through the activity's
// result registry (the platform's permission dialog), and the answer is emitted on the main thread.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (allGranted(permissions) || !(activity instanceof ComponentActivity)) {
                    emitter.onNext(allGranted(permissions));
                    emitter.onComplete();
                    return;
                }
                final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<String[]> request = ((ComponentActivity) activity)
                        .getActivityResultRegistry()
                        .register("RxPermissions#" + NEXT_KEY.getAndIncrement(),
                                new ActivityResultContracts.RequestMultiplePermissions(),
                                new ActivityResultCallback<Map<String, Boolean>>() {
                                    @Override
                                    public void onActivityResult(Map<String, Boolean> result) {
                                        launcher[0].unregister();
                                        boolean granted = true;
                                        for (String permission : permissions) {
                                            granted &= Boolean.TRUE.equals(result.get(permission));
                                        }
                                        emitter.onNext(granted);
                                        emitter.onComplete();
                                    }
                                });
                launcher[0] = request;
                request.launch(permissions);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
