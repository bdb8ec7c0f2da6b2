/*
 * Sends GET or POST requests over Apache HttpClient to a list of candidate addresses for a domain,
 * retrying, following redirects by hand and backing off on some failures. executeRequest puts the
 * scheduler's IPs for the domain into one list with the domain itself on each requested port, then
 * tries them in turn, one new client per attempt. It ends when a body is read, a redirect is
 * handed back, the request is cancelled or the retry budget runs out. After each attempt,
 * including redirect hops, a ReportTask on its own thread reports the outcome, sampled by rates
 * from the scheduler held in the field that initAccessScheduler sets.
 */
package com.tencent.beacon.scheduler.ext.http.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.protocol.ReportSamplingInfo;
import com.tencent.beacon.scheduler.AccessIP;
import com.tencent.beacon.scheduler.AccessScheduler;
import com.tencent.beacon.scheduler.SchedulerFactory;
import com.tencent.beacon.scheduler.common.SdkInfo;
import com.tencent.beacon.scheduler.common.report.ReportManager;
import com.tencent.beacon.scheduler.common.report.ReportStore;
import com.tencent.beacon.scheduler.core.SchedulerContext;
import com.tencent.beacon.scheduler.exception.SchedulerInitException;
import com.tencent.beacon.scheduler.ext.http.HttpAccessClient;
import com.tencent.beacon.scheduler.ext.http.HttpAccessRequest;
import com.tencent.beacon.scheduler.ext.http.HttpAccessResponse;
import com.tencent.beacon.scheduler.ext.http.HttpRequestInfo;
import com.tencent.beacon.scheduler.ext.http.exception.AccessRequestCreateException;
import com.tencent.beacon.scheduler.util.LogUtil;
import com.tencent.beacon.scheduler.util.NetworkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 接入调度httpclient客户端实现类
 *
 */
public final class HttpAccessClientImplByHC implements HttpAccessClient {
    /**
     * Set only by initAccessScheduler, and only when the factory returns a non-null scheduler;
     * ReportTask reads its sampling info, while executeRequest looks up its own scheduler through
     * SchedulerFactory.
     */
    private AccessScheduler      scheduler;

    /**
     * Shared by both public factory methods; GET requests pass null postData, and ports may be
     * null or empty, which executeRequest turns into port 80.
     */
    private static HttpAccessRequest createRequest(boolean isGet, String domain, int []ports, String res, byte []postData) {
        HttpAccessRequest request = new AccessRequestImpl(domain, ports);
        request.setIsHttpGet(isGet);
        request.setResource(res);
        request.setPostData(postData);
        return request;
    }

    /**
     * 执行请求<br>
     * 会启动新线程进行上报
     */
    private AccessResult executeRequest(HttpAccessRequest request) {
        // Limit on consecutive redirect hops: the finally block counts them in jumpCount, and the
        // seventh hop in a row ends the chain with code -5.
        int maxRedirectCount = 6;

        // Used only in the debug log of how many scheduler IPs were found.
        int ipCount = 0;
        // Count of entries the scheduler put at the front of accessList; each attempt's index is
        // compared with it to set isScheduleIP for the report.
        int schedulerSize = 0;
        AccessScheduler scheduler = null;
        try{
            // A failed lookup is only printed; execution goes on with a null scheduler, so the
            // domain entries added below become the only candidates.
            scheduler = SchedulerFactory.getAccessScheduler(SdkInfo.getContext(), SdkInfo.getQua(), SdkInfo.getAppKey(),
                    SdkInfo.getAppVersion());
        } catch (SchedulerInitException e) {
            e.printStackTrace();
        }

        // Holds a Location value from a 3xx response between iterations; when set, the next
        // attempt requests it instead of building a URL from accessList.
        String tempUrl = null;
        AccessResult result = new AccessResult(request);
        AccessIP accessIP = null;
        List<AccessIP> accessList = new ArrayList<AccessIP>();
        int index = 0;
        boolean isScheduleIP = false;
        HttpRequestInfo requestInfo = null;

        // first, get ip list for scheduling
        if (scheduler != null) {
            LogUtil.info("HttpAccessClientImplByHC","got accessScheduler");
            List<AccessIP> ipList = scheduler.getAccessIPListByDomainname(request.getDomain());
            if(ipList != null && ipList.size() > 0){
                accessList.addAll(ipList);
                schedulerSize = ipList.size();

                ipCount += schedulerSize;
                LogUtil.debug("HttpAccessClientImplByHC","got access ip list num:" + ipCount + ",domain:"+request.getDomain());
            }else {
                LogUtil.debug("HttpAccessClientImplByHC","no access ip list for domain:"+request.getDomain());
            }
        } else {
            LogUtil.warn("HttpAccessClientImplByHC","no accessScheduler");
        }

        // second, get ip port from request
        int [] ports = request.getPorts();
        if(ports != null && ports.length > 0){
            for(int port : ports){
                accessIP = new AccessIP(request.getDomain(), port);
                // Each domain entry goes in at index min(size, maxRetryTimes) so it falls within
                // the first retries. Example: 5 scheduler IPs, maxRetryTimes 2, ports {80, 8080}:
                // port 80 goes to index 2, then 8080 also goes to index 2, giving [ip0, ip1,
                // d:8080, d:80, ip2, ip3, ip4].
                accessList.add(accessList.size() > request.getMaxRetryTimes() ? request.getMaxRetryTimes() : accessList.size(), accessIP);
            }
        } else {
            // Without ports, the domain on port 80 is the single extra candidate, so accessList
            // always has at least one entry and the modulo below never divides by zero.
            accessIP = new AccessIP(request.getDomain(), 80);
            accessList.add(accessList.size() > request.getMaxRetryTimes() ? request.getMaxRetryTimes() : accessList.size(), accessIP);
        }
        request.setAccessIPList(accessList);
        for(AccessIP ip : accessList){
            LogUtil.debug("HttpAccessClientImplByHC","accessList:"+ip);
        }
        // third, set domain for request
        request.addHttpHeader("Host", request.getDomain());
        request.addHttpHeader("x-tx-host", request.getDomain());
        request.addHttpHeader("Halley-ua", "sdk" + SdkInfo.getSdkVersion());

        int retryTimes = 0;
        int jumpCount = 0;
        // retryTimes runs from 0 to maxRetryTimes + 1, so up to maxRetryTimes + 2 counted
        // attempts; redirect hops leave retryTimes unchanged and do not use up this budget.
        while (retryTimes <= request.getMaxRetryTimes() + 1) {// retry...
            // Checked before each attempt; cancelling makes the whole call return null, even after
            // earlier attempts.
            if (request.isCancel()) {
                LogUtil.warn("HttpAccessClientImplByHC","request is cancel.");
                return null;
            }
            // 清理result
            result.code = 0;
            result.connectTime = 0;
            result.exception = null;
            result.readTime = 0;
            result.response = null;
            result.data = null;
            result.retryIndex = retryTimes;
            requestInfo = new HttpRequestInfo();
            DefaultHttpClient httpClient = null;
            try{
                String newUrl = null;
                // Round-robin over the candidates. Example: 3 entries and retryTimes 4 give index
                // 1; a redirect hop keeps the same index because retryTimes did not advance.
                index = retryTimes % accessList.size();
                isScheduleIP = index < schedulerSize;// 是否是SDK调度的IP
                accessIP = accessList.get(index);// 获取接入IP,按序获取
                requestInfo.accessIp = accessIP;
                if(TextUtils.isEmpty(tempUrl)){
                    if(accessIP.getIp().toLowerCase().startsWith("http://")){
                        newUrl =accessIP.getIp() + ":" + accessIP.getPort();
                    }else {//接入IP,拼出url
                        newUrl = "http://" + accessIP.getIp() + ":" + accessIP.getPort();
                    }

                    String res = request.getResource();
                    if(!TextUtils.isEmpty(res)){
                        newUrl += res.startsWith("/") ? res : "/" + res;
                    }
                    requestInfo.isJump = false;
                } else  {//重定向的url
                    // The redirect target is used once and cleared, so a later attempt falls back
                    // to accessList unless a new Location arrives.
                    newUrl = tempUrl;
                    tempUrl = null;
                    requestInfo.isJump = true;
                }

                requestInfo.url = newUrl;
                LogUtil.debug("HttpAccessClientImplByHC","retry:"+retryTimes+",url:" + requestInfo.url +",isJump:"+requestInfo.isJump+",accessIP:"+accessIP);

                // 开始建立http连接
                // set connect timeout ...
                // set read timeout ...
                int connectTimeout = request.getConnectTimeout();
                int readTimeout = request.getReadTimeout();
                Log.d("HttpAccessClientImplByHC", "try createHttpClient... connectTimeout:" + connectTimeout + ",readTimeout:" + readTimeout);

                // A new client is built for every attempt with this attempt's timeouts and an
                // 8192-byte socket buffer.
                BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
                HttpConnectionParams.setSoTimeout(params, readTimeout);
                HttpConnectionParams.setSocketBufferSize(params, 8192);
                // Don't handle redirects -- return them to the caller.
                HttpClientParams.setRedirecting(params, false);
                // Automatic redirects are off in params, so 3xx codes reach the switch below,
                // where hops are counted and Host is managed by hand.
                httpClient = new DefaultHttpClient(params);
                NetworkUtil.setProxy(httpClient);

                // set post or get ...
                HttpUriRequest httpReq = null;
                if (request.getIsHttpGet()) {// Http GET
                    httpReq = new HttpGet(newUrl);
                } else {// Http POST
                    httpReq = new HttpPost(newUrl);
                }

                // set http header ...
                Map<String, String> httpHeaders = request.getHttpHeaders();
                // Every stored header is copied onto the HttpUriRequest, and X-Online-Host is then
                // set to the domain plus the port of the current candidate.
                if (httpHeaders != null && httpHeaders.size() > 0) {
                    for (String keyExist : httpHeaders.keySet()) {
                        httpReq.setHeader(keyExist, httpHeaders
                                .get(keyExist));
                    }
                    if (requestInfo.isJump) {
                        // On a redirect hop the stored Host would name the original domain; with
                        // it removed, HttpClient fills Host from the redirect URL.
                        httpReq.removeHeaders("Host");
                    }
                    httpReq.setHeader("X-Online-Host", request.getDomain() + ":"
                            + accessIP.getPort());
                }

                // if is post, set post data ...
                if (!request.getIsHttpGet()) {
                    // A body is attached only when postData is non-empty; a POST with null or
                    // zero-length data is sent without an entity.
                    byte[] data = request.getPostData();
                    if (data != null && data.length > 0) {
                        ((HttpPost) httpReq).setEntity(new ByteArrayEntity(data));
                    }
                }

                // Measures the whole execute call up to the response headers, not only the TCP
                // connect.
                long connectStartTime = System.currentTimeMillis();
                HttpResponse response = httpClient.execute(httpReq);
                result.connectTime = (int) (System.currentTimeMillis() - connectStartTime); // 建立连接时间
                LogUtil.debug("HttpAccessClientImplByHC","connectTime:" + result.connectTime);

                int resCode = response.getStatusLine().getStatusCode();
                result.response = response;
                requestInfo.connectTime = result.connectTime;
                // Always 0 here; it is still forwarded into the report.
                requestInfo.waitTime = 0;

                switch (resCode) {
                    case HttpURLConnection.HTTP_OK:// 正常返回
                        byte[] buffer, resBuff;
                        int len, read;

                        InputStream inputStream = response.getEntity().getContent();

                        if (request.getIsReadToBuffer()) {// 读取流到内存
                            // The body is read into a buffer of getMaxResponseDataSize bytes,
                            // looping until it is full or the stream ends.
                            buffer = new byte[request.getMaxResponseDataSize()];
                            len = 0;
                            long readStartTime = System.currentTimeMillis();
                            while (len < buffer.length && (read = inputStream.read(buffer, len, buffer.length - len)) != -1) {
                                len += read;
                            }
                            result.readTime = (int) (System.currentTimeMillis() - readStartTime);
                            requestInfo.readTime = result.readTime;
                            LogUtil.debug("HttpAccessClientImplByHC","readTime:" + result.readTime + ", readLen:" + len
                                    + ", buffSize:" + buffer.length);

                            // 判断长度是否足够
                            if (len >= buffer.length) {// 超过长度就抛弃
                                result.code = -1;
                            } else if (len == 0) {// 读到长度为0，
                                result.code = -2;
                            } else {
                                result.code = 0;
                                resBuff = new byte[len];
                                System.arraycopy(buffer, 0, resBuff, 0, len);
                                result.data = resBuff;

                            }

                            buffer = null;
                            resBuff = null;
                            try {
                                inputStream.close();
                                inputStream = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {//传入stream，在外部请求关闭
                            // The open stream goes to the caller, who must close it; the finally
                            // block keeps this client open in that case.
                            LogUtil.info("HttpAccessClientImplByHC","not read to buffer, get inputstream...");
                            result.inputStream = inputStream;
                            result.code = 0;
                        }

                        // This return runs inside the try, so the finally block still starts a
                        // report and shuts the client down when the body was buffered. A cancelled
                        // request falls through to break and then returns null at the top of the
                        // loop.
                        if (result.code == 0) {
                            if(!request.isCancel()){
                                // 跳出循环，直接返回
                                return result;
                            }
                        }
                        break;
                    // Server-busy and timeout codes wait 3 seconds, then move on to the next
                    // candidate.
                    case HttpURLConnection.HTTP_UNAVAILABLE:// 服务繁忙
                    case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:// 代理超时
                    case HttpURLConnection.HTTP_BAD_GATEWAY:// 代理错误
                    case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                        result.code = resCode;
                        LogUtil.info("HttpAccessClientImplByHC","sleep 3s for http code:"+resCode);
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            // interrupted sleep is ignored
                        }
                        break;
                    case HttpURLConnection.HTTP_MOVED_TEMP: //重定向
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        // Header names are matched without regard to case, so "Location" is found
                        // too.
                        Header locationHeader = response.getFirstHeader("location");
                        String jumpUrl = null;
                        if (locationHeader != null) {
                            jumpUrl = locationHeader.getValue();
                            tempUrl = jumpUrl;
                            LogUtil.info("HttpAccessClientImplByHC","jumpUrl:" + tempUrl);
                        }else{
                            LogUtil.warn("HttpAccessClientImplByHC","no locationHeader");
                        }

                        // A redirect without a usable Location ends with code -6 and counts as a
                        // retry. When auto-redirection is off, the URL is returned with code -7,
                        // and the finally block still runs first.
                        if (jumpUrl == null || TextUtils.isEmpty(jumpUrl)) {
                            tempUrl = null;
                            result.code = -6;
                        } else {
                            if(!request.getIsAutoRedirection()){
                                LogUtil.info("HttpAccessClientImplByHC","no auto redirection, return jump url");
                                result.code = -7;
                                result.redirectUrl = jumpUrl;
                                return request.isCancel() ? null : result;
                            }
                        }
                        break;
                    // Any other status code is stored as the result code and the loop moves on to
                    // the next candidate.
                    default://未处理的错误
                        result.code = resCode;
                        break;
                }
            }
            catch (Exception e) {
                // Code -3 means the exception happened while the network was reported available,
                // and -4 means it was not; the exception name is also saved for the report.
                LogUtil.info("HttpAccessClientImplByHC","exception...",e); // 网络错误
                requestInfo.exceptionName = e.getClass().getSimpleName();
                result.exception = e;

                if(NetworkUtil.isNetworkAvailable()){
                    result.code = -3;
                }
                else{
                    result.code = -4;
                }

                // sleep 3s
                if(retryTimes < request.getMaxRetryTimes() && (e instanceof UnknownHostException || e instanceof HttpHostConnectException || e instanceof SocketException)){
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e1) {
                        // interrupted sleep is ignored
                    }
                }
            }finally{
                // Runs after every attempt, including returns from the try. A non-redirect
                // advances the retry and resets the hop count. A pending redirect only bumps
                // jumpCount until it passes maxRedirectCount, when the hop is abandoned with -5
                // and a retry is spent.
                if (TextUtils.isEmpty(tempUrl)) {// 非跳转
                    retryTimes++;
                    jumpCount = 0;
                } else if (++jumpCount > maxRedirectCount) {// 跳转次数+1, 超过maxRedirectCount就不跳转
                    retryTimes++;
                    result.code = -5;
                    tempUrl = null;
                    jumpCount = 0;
                }

                // Every attempt, redirect hops included, is appended to the request's
                // tried-address history with its final code.
                requestInfo.retCode = result.code;
                request.addTriedAccessIPInfo(requestInfo);

                // One report thread is started per attempt, including redirect hops. It is passed
                // a copy of this attempt's code and exception and the retry count after the increment.
                final AccessResult r = new AccessResult(request);
                r.code = result.code;
                r.exception = result.exception;
                final int finalRetryTimes = retryTimes;
                final boolean finalIsScheduleIP = isScheduleIP;
                ReportTask task = new ReportTask(request, r, finalRetryTimes, requestInfo, finalIsScheduleIP);
                new Thread(task).start();

                // 关闭连接池
                if(httpClient != null && (request.isCancel() || request.getIsReadToBuffer() || result.code != 0)){
                    httpClient.getConnectionManager().shutdown();
                }
                httpClient = null;
            }
        }

        // After the budget runs out, the last attempt's result is returned, unless the request was
        // cancelled.
        if(request.isCancel())
            return null;

        return result;
    }

    /**
     * Builds one report event for a single attempt from the request, that attempt's copied code
     * and exception, and its HttpRequestInfo, and hands it to ReportManager off the request
     * thread.
     */
    final class ReportTask implements Runnable {
        private HttpAccessClientImplByHC owner;
        private HttpAccessRequest  request;
        private AccessResult       result;
        private int	               retryCount;
        private HttpRequestInfo    requestInfo;
        private boolean            reportFlag;

        ReportTask(HttpAccessRequest request, AccessResult result, int retryCount, HttpRequestInfo requestInfo, boolean reportFlag) {
            owner = HttpAccessClientImplByHC.this;
            this.request = request;
            this.result = result;
            this.retryCount = retryCount;
            this.requestInfo = requestInfo;
            this.reportFlag = reportFlag;
        }

        /**
         * Sampling: the rate for this code comes from codeSamplingRates, falling back to
         * defaultSamplingRate. The event is dropped when random × 100 exceeds it, so a rate of 30
         * reports about 30% of attempts. With no sampling info or map, every attempt is reported.
         */
        @Override
        public final void run() {
            int retCode = result.code;
            ReportSamplingInfo reportInfo = owner.scheduler.getReportSamplingInfo();
            boolean doReport = true;
            if((reportInfo!=null) && (reportInfo.codeSamplingRates!=null)){
                Byte sampling = reportInfo.codeSamplingRates.get(retCode);
                if(sampling==null){
                    sampling=reportInfo.defaultSamplingRate;
                }
                if((Math.random()*100.0)>sampling.floatValue()){
                    doReport=false;
                }
            }
            // The request's own isDoReport flag must also allow reporting.
            if(doReport && request.isDoReport()){
                if ((result.code != 0) && (result.code != -4)){
                    retCode = result.code; // 上报原有的返回码
                }
                ReportManager.ReportEvent reportEvent =
                        new ReportManager.ReportEvent();
                SdkInfo.getQua();
                SdkInfo.getDeviceId();
                SdkInfo.getUserId();
                reportEvent.sdkVersion = SdkInfo.getSdkVersion();
                SdkInfo.getAppVersion();

                reportEvent.networkType = NetworkUtil.getNetworkType();
                // A network name is set on the event only for network type 1.
                if(reportEvent.networkType == 1){
                    reportEvent.networkName = NetworkUtil.getNetworkName();
                } else {
                    NetworkUtil.getNetworkName();
                }
                NetworkUtil.getNetworkOperator();

                reportEvent.domain = request.getDomain();
                // String concatenation turns a null address into the text "null" rather than
                // failing.
                reportEvent.accessIp = requestInfo.accessIp+"";
                reportEvent.networkAvailable = NetworkUtil.isNetworkAvailable() ? 1 : 0;

                reportEvent.retCode = retCode;
                reportEvent.errorDetail = "";
                if (result.exception != null) {
                    reportEvent.exceptionName = result.exception.getClass().getSimpleName();
                }

                reportEvent.dnsTime = 0;
                reportEvent.connectTime = requestInfo.connectTime;
                reportEvent.waitTime = requestInfo.waitTime;
                reportEvent.readTime = requestInfo.readTime;

                if (request.getPostData() != null) {
                    reportEvent.postDataLength = request.getPostData().length;
                }

                reportEvent.requestKey = request.getRequestUniqueKey();
                reportEvent.url = requestInfo.url;
                reportEvent.retryCount = retryCount;
                // Inverts the flag: 0 when the attempt's index fell within the scheduler's
                // entries, 1 otherwise.
                reportEvent.notScheduleIp = (reportFlag ? 0 : 1); //non-accessScheduler ip
                ReportManager.getInstance();
                ReportManager.report(reportEvent);
                LogUtil.info("HttpAccessClientImplByHC","finish report");
            }
        }

    }

    /**
     * Rejects a null or empty domain; null ports or resource are accepted and handled when the
     * request runs.
     */
    @Override
    public final HttpAccessRequest createHttpGetRequest(String domain, int []ports, String res) throws AccessRequestCreateException {
        LogUtil.info("HttpAccessClientImplByHC","createHttpGetRequest...domain:"+domain+",ports:"+ports+",res:"+res);

        if(TextUtils.isEmpty(domain)){
            throw new AccessRequestCreateException("domain is empty.");
        }

        return createRequest(true, domain, ports, res, null);
    }

    /**
     * Same domain check as for GET; postData may be null or empty, which sends a POST without a
     * body.
     */
    @Override
    public final HttpAccessRequest createHttpPostRequest(String domain, int []ports, String res, byte[] postData) throws AccessRequestCreateException {
        LogUtil.info("HttpAccessClientImplByHC","createHttpPostRequest...domain:"+domain+",ports:"+ports+",res:"+res);
        if(TextUtils.isEmpty(domain)){
            throw new AccessRequestCreateException("domain is empty.");
        }

        return createRequest(false, domain, ports, res, postData);
    }

    /**
     * totalTime covers every attempt, redirect hop and 3-second back-off; a cancelled request
     * returns null and gets no timing.
     */
    @Override
    public final HttpAccessResponse doRequest(HttpAccessRequest request) {
        LogUtil.info("HttpAccessClientImplByHC","doRequest...");
        long start = System.currentTimeMillis();
        AccessResult result = executeRequest(request);
        long end = System.currentTimeMillis();
        if(result != null){
            result.totalTime = (int) (end - start);
        }

        return result;
    }



    /**
     * 初始化 AccessScheduler
     */
    @Override
    public final AccessScheduler initAccessScheduler(Context context, String qua,
                                               String appKey, String appVersion, List<String> domainList)
            throws SchedulerInitException {
        // A SchedulerInitException from the factory reaches the caller. SchedulerContext is set up
        // only if it has no instance yet, ReportStore.init runs on every call, and a null
        // scheduler leaves the field with its old value and no domains registered.
        AccessScheduler accessScheduler = SchedulerFactory
                .getAccessScheduler(context, qua, appKey, appVersion);
        if (SchedulerContext.getInstance() == null) {
            SchedulerContext.init(context);
        }
        ReportStore.init();
        if (accessScheduler != null) {
            this.scheduler = accessScheduler;
            accessScheduler.registerDomainname(domainList);
        }
        return accessScheduler;
    }

}
