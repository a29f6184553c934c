// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import z.td.component.manager.ContextManager;
import z.td.component.protocol.publics.callback.IBaseCall;
import z.td.component.protocol.publics.protocol.IProtNetAble;
import z.td.component.protocol.publics.protocol.IProtPageAble;

/**
 * Makes request protocols: HTTP GET (or form POST) on a background thread, callbacks on the main
 * thread, an optional response cache in the app's cache dir keyed by URL, and paging.
 * The factories return raw types so that a chain can end in any typed listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ProtocolEngine {
    private static final ProtocolEngine INSTANCE = new ProtocolEngine();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(ContextManager.DAEMON_THREADS);

    private ProtocolEngine() {
    }

    public static ProtocolEngine get() {
        return INSTANCE;
    }

    public IProtNetAble getNetProtocol(Context context) {
        return new NetProtocol(context, false, false);
    }

    public IProtPageAble getUnionPageNetProtocol(Context context) {
        return new NetProtocol(context, true, false);
    }

    public IProtPageAble getUnionPageCacheNetProtocol(Context context) {
        return new NetProtocol(context, true, true);
    }

    /** A GET protocol whose loadData serves the cached answer of url first, then the network. */
    public IProtNetAble getCacheNetProtocol(Context context, String url) {
        return new NetProtocol(context, false, true).setReqUrl(url);
    }

    static final class NetProtocol<T> implements IProtPageAble<T> {
        private static final int DEFAULT_LIMIT = 20;
        private final Context context;
        private final boolean paged;
        private final boolean cached;
        private String url;
        private IBaseCall<T> listener;
        private Map<String, String> postParams;
        private String pageName = "currentPage";
        private String limitName = "size";
        private int startPage = 1;
        private int lastPage;
        private int responsePage;
        /** Bumped by stopLoad and each new load: answers of older loads are dropped. */
        private int generation;

        NetProtocol(Context context, boolean paged, boolean cached) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.paged = paged;
            this.cached = cached;
        }

        @Override
        public IProtPageAble<T> setReqUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public IProtPageAble<T> setListener(IBaseCall<T> listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public IProtNetAble<T> setPostParams(Map<String, String> params) {
            this.postParams = params;
            return this;
        }

        @Override
        public IProtPageAble<T> setPagePName(String name) {
            this.pageName = name;
            return this;
        }

        @Override
        public IProtPageAble<T> setPageLimitName(String name) {
            this.limitName = name;
            return this;
        }

        @Override
        public IProtPageAble<T> setPageStartPage(int startPage) {
            this.startPage = startPage;
            return this;
        }

        @Override
        public int getStartPage() {
            return startPage;
        }

        @Override
        public int getResponsePage() {
            return responsePage;
        }

        @Override
        public int getPageLimit() {
            return DEFAULT_LIMIT;
        }

        @Override
        public void loadData() {
            load(startPage, cached);
        }

        @Override
        public void loadDataForce() {
            load(startPage, false);
        }

        @Override
        public void loadNextPage() {
            load(lastPage < startPage ? startPage : lastPage + 1, false);
        }

        @Override
        public void stopLoad() {
            generation++;
        }

        private String pageUrl(int page) {
            if (!paged) {
                return url;
            }
            return url + (url.contains("?") ? "&" : "?") + pageName + "=" + page + "&" + limitName + "=" + DEFAULT_LIMIT;
        }

        private void load(final int page, final boolean useCache) {
            final int gen = ++generation;
            final String reqUrl = pageUrl(page);
            final IBaseCall<T> call = listener;
            final Map<String, String> form = postParams;
            if (call == null || url == null) {
                return;
            }
            ContextManager.doInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (gen != generation) {
                        return;
                    }
                    call.onRequestPre();
                    if (useCache && form == null) {
                        String body = readCache(reqUrl);
                        if (body != null) {
                            deliver(call, page, body);
                        }
                    }
                    EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            String body = null;
                            int code = -1;
                            String error = null;
                            try {
                                body = request(reqUrl, form);
                                if (cached && form == null) {
                                    writeCache(reqUrl, body);
                                }
                            } catch (HttpException e) {
                                code = e.code;
                                error = e.getMessage();
                            } catch (IOException e) {
                                error = e.getMessage() == null ? e.toString() : e.getMessage();
                            }
                            final String fBody = body;
                            final int fCode = code;
                            final String fError = error;
                            ContextManager.doInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (gen != generation) {
                                        return;
                                    }
                                    if (fBody != null) {
                                        deliver(call, page, fBody);
                                    } else {
                                        call.onErrorResponse(fCode, fError);
                                    }
                                    call.onRequestAfter();
                                }
                            });
                        }
                    });
                }
            });
        }

        private void deliver(IBaseCall<T> call, int page, String body) {
            responsePage = page;
            lastPage = page;
            call.onResponseBody(body);
        }

        private File cacheFile(String key) {
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : d) {
                    sb.append(String.format("%02x", b));
                }
                return new File(new File(context.getCacheDir(), "ztd-http"), sb.toString());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        private String readCache(String key) {
            File f = cacheFile(key);
            if (!f.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(f)) {
                return readAll(in);
            } catch (IOException e) {
                return null;
            }
        }

        private void writeCache(String key, String body) {
            File f = cacheFile(key);
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                f.delete();
            }
        }
    }

    static final class HttpException extends IOException {
        final int code;

        HttpException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static String request(String url, Map<String, String> form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (form != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new HttpException(code, "服务器错误 " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
