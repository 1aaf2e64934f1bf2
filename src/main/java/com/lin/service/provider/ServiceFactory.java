/*
 * Lazily creates and caches one RequestManager and one DefaultImageService behind a single
 * process-wide factory, returning whichever the ServiceType asks for. The factory and each service
 * use double-checked locking on one shared lock object, with volatile fields so a thread that
 * skips the lock sees a fully built instance. The API service is built with the application
 * instance, its user agent and a SessionParamsProvider that supplies the session's userId as a
 * parameter.
 */
package com.lin.service.provider;

import com.lin.app.MApplication;
import com.lin.http.apache.RequestManager;
import com.lin.http.core.Marker;
import com.lin.http.image.service.DefaultImageService;
import com.lin.http.util.NetworkUtils;

/**
 * 服务类控制器
 */
public final class ServiceFactory {

    private static volatile ServiceFactory instance;
    /**
     * One lock guards the singleton and both services, so their first creations wait on each
     * other.
     */
    private static Object lock = new Object();

    // API服务（接口方式）
    private volatile RequestManager apiService;

    private volatile DefaultImageService imageService;

    /**
     * Not volatile, but only read and written inside the lock, and created together with the API
     * service.
     */
    private SessionParamsProvider cookieProvider;

    public static ServiceFactory getInstance() {
        // 单例模式
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 获取服务实例
     */
    public final Marker getService(ServiceType serviceType) {

        RequestManager apiScheduler = null;
        DefaultImageService imageScheduler = null;

        // Any other value, which can only be null, passes both branches and the method returns
        // null.
        if (serviceType == ServiceType.API_SERVICE) {// 获取API服务实例
            if (apiService == null) {
                synchronized (lock) {
                    // 二次判断
                    if (apiService == null) {
                        // 实例化cookie提供者
                        if (cookieProvider == null) {
                            cookieProvider = new SessionParamsProvider(this);
                        }
                        // 实例化接口服务
                        apiService = new RequestManager(MApplication
                                .getInstance(),
                                NetworkUtils.getUserAgent(MApplication
                                        .getInstance()), cookieProvider);
                    }
                }
            }
            apiScheduler = apiService;
        } else if (serviceType == ServiceType.IMAGE_SERVICE) {
            // 下载图片服务
            if (imageService == null) {
                synchronized (lock) {
                    // 二次判断
                    if (imageService == null) {
                        // 实例化下载服务
                        imageService = new DefaultImageService(MApplication
                                .getInstance());
                    }
                }
            }

            imageScheduler = imageService;
        }

        // At most one of the two locals is set, so this returns the one whose branch ran.
        if (apiScheduler != null) {
            return apiScheduler;
        } else {
            return imageScheduler;
        }
    }

}
