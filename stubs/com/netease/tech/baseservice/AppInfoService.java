// Stand-in for the netease base-service interface that supplies app information (outside library,
// not available here). Implemented by com.fentedex.news.service.AppInfoServiceImpl.
package com.netease.tech.baseservice;

public interface AppInfoService {
    String getVersion();

    String getVersionCode();

    int getAPILevel();

    String getChannel();

    boolean isTest();

    String getProduct();

    String getUserAgent();
}
