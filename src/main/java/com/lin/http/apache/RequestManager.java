/*
 * Entry point for callers. Requests go to a lazily created ApacheClient, with one internal
 * ResponseListener shared by all of them. Each request is recorded in the pending map, and
 * ResponseListener uses that map to find the caller's listener. Removing an entry from the map,
 * either on cancel or on completion, is what stops further callbacks. executeWithCache can answer
 * from CacheStore before any request is made. mergeCommonParams adds the provider's shared
 * parameters to the query or form pairs that RequestTask builds.
 */
package com.lin.http.apache;

import android.content.Context;
import android.util.Log;

import com.lin.cachedb.CacheEntry;
import com.lin.cachedb.CacheStore;
import com.lin.http.HttpTaskManager;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.Marker;
import com.lin.http.core.ParamsHolder;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HttpLogger;
import com.lin.http.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

/**
 * 统一的请求管理器
 *
 */
public final class RequestManager implements Marker<HttpRequest, HttpResponse> {
    
    /**
     * 线程池属性.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs this gives a core size of 5 and a maximum of 9.
     */
    static final int MIN_POOL_SIZE = CPU_COUNT + 1;
    static final int MAX_POOL_SIZE = (CPU_COUNT << 1) + 1;
    
    /**
     * 外部传递过来的Context
     */
    private Context context;
    
    /**
     * 用户代理.
     */
    String userAgent;
    
    /**
     * 用来记录调用过的请求
     */
    final ConcurrentHashMap<HttpRequest, PendingRequest> pending = new ConcurrentHashMap<HttpRequest, PendingRequest>();
    
    /**
     * 一个ResponseListener.
     */
    private final RequestListener<HttpRequest, HttpResponse> listener = new ResponseListener(this);
    
    /**
     * 请求后台任务.
     */
    private HttpTaskManager client;
    
    /**数据库.*/
    private CacheStore cacheStore;

    /**
     * 外部业务提供的公共请求参数，为null时，由具体请求自定义
     */
    private ParamsHolder paramsProvider;

    /**
     * 该管理器的构造方法.
     */
    public RequestManager(Context context, String userAgent, ParamsHolder paramsProvider) {
        this.context = context;
        this.userAgent = userAgent;
        this.paramsProvider = paramsProvider;
        cacheStore = CacheStore.getInstance(context);
    }

    /**
     * 执行请求.
     */
    public final void execute(HttpRequest request, RequestListener<HttpRequest, HttpResponse> callback) {
        // Start is signalled before the duplicate check, so a rejected duplicate gets
        // onRequestStart but never a finish or a failure.
        callback.onRequestStart(request);
        PendingRequest pendingRequest = new PendingRequest(request, callback);
        PendingRequest prev = pending.putIfAbsent(request, pendingRequest);
        if (prev == null) {
            pendingRequest.state = 2;
            getClient().execute(request, listener);
        } else {
            HttpLogger.error("api", "cannot exec duplicate request (same instance)");
        }
    }
    
    public final void executeWithCache(String cacheKey, long minAge, HttpRequest request, RequestListener<HttpRequest, HttpResponse> callback) {
        if (cacheKey != null) {
            CacheEntry entry = cacheStore.load(cacheKey);
            if (entry != null) {
            	//如果没有网络，或有网络并且没有超过时间限制则取缓存数据
                if(!NetworkUtils.isNetworkAvailable(context) || (System.currentTimeMillis() - entry.addTime < minAge && entry.value != null)) {
                    // This path calls onRequestFinish with a null request and never calls
                    // onRequestStart.
                    callback.onRequestFinish(null, new SimpleResponse(entry.value, HttpStatus.SC_OK));
                    return ;
                }
            } 
        }
        callback.onRequestStart(request);
        PendingRequest pendingRequest = new PendingRequest(request, callback);
        // The network response is saved later through saveToCache, but only if cacheKey is
        // non-null.
        pendingRequest.cacheable = true;
        pendingRequest.cacheKey = cacheKey;
        PendingRequest prev = pending.putIfAbsent(request, pendingRequest);
        if (prev == null) {
            pendingRequest.state = 2;
            getClient().execute(request, listener);
        } else {
            HttpLogger.error("api", "cannot exec duplicate request (same instance)");
        }
    }
    
    public final void saveToCache(PendingRequest request, String resp) {
        if (request.cacheable && request.cacheKey != null && resp != null) {
        	cacheStore.save(new CacheEntry(request.cacheKey, resp, System.currentTimeMillis()));
        }
    }

    /**
     * 取消一个请求.
     */
    public final void cancel(HttpRequest request) {
        // The entry is removed before the client is cancelled, so a response that arrives late
        // finds no entry and the caller hears nothing more.
        PendingRequest pendingRequest = pending.get(request);
        if (pendingRequest != null) {
            pending.remove(request, pendingRequest);
            if (pendingRequest.state == 2) {
                getClient().cancel(request, listener, true);
            } else if (pendingRequest.state == 1 && HttpLogger.isLoggable(Log.DEBUG)) {
                HttpLogger.debug("api", "abort (cache.) " + request.url());
            }
            pendingRequest.state = 0;
        }
    }
    
    /**
     * 线程安全的获取一个HttpTaskManager.
     */
    private synchronized HttpTaskManager getClient() {
        // The method is synchronized so that concurrent callers share one ApacheClient and
        // therefore one thread pool.
        if (client == null) {
            client = new ApacheClient(this, context);
        }
        return client;
    }
    
    /**
     * A request's own value wins over a common parameter of the same name. For example, targets
     * [a=1] with common [a=9, b=2] gives [a=1, b=2]. The provider's list has its matching items
     * removed in place, and targets is extended and returned.
     */
    List<NameValuePair> mergeCommonParams(List<NameValuePair> targets) {
    	if (paramsProvider != null) {
			List<NameValuePair> mergeList = paramsProvider.getParams();
			if (mergeList != null) {
				List<NameValuePair> removeList = new ArrayList<NameValuePair>();
				for (NameValuePair mergeItem : mergeList) {
					for (NameValuePair targetItem : targets) {
						if (targetItem.getName().equals(mergeItem.getName())) {
							//个人参数不替换公共参数
							removeList.add(mergeItem);
							break;
						}
					}
				}
				mergeList.removeAll(removeList);
				targets.addAll(mergeList);
			}
		}
    	return targets;
    }
    
}
