package com.lin.service.provider;

/**
 * 服务类型
 *
 */
public enum ServiceType {

    // API服务（接口方式）
    API_SERVICE,

    // 图片下载服务
    IMAGE_SERVICE,;
}
