/*
 * Rebuilds each request in order: url parameters into the query, body parameters into a form or
 * multipart body, then a signature over the result. The signature is computed after both merges,
 * so it covers the added parameters; "sig" itself is added last and is not part of what is signed.
 * Bodies that are neither form nor multipart (JSON, none) are passed through unchanged, and their
 * form map for signing stays empty.
 */
package com.velbeno.retrofit.interceptor;

import android.text.TextUtils;

import com.velbeno.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the url parameters to the query and the body parameters to a form or multipart body,
 * leaving out names the request already has, then signs the request: a non-empty signature goes
 * into the query as "sig".
 */
public class ParamsInterceptor implements Interceptor {
    private static final String KEY_SIGNATURE = "sig";

    private final RetrofitConfig.Params mParams;

    public ParamsInterceptor(RetrofitConfig.Params params) {
        mParams = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> param : mParams.getUrlParams().entrySet()) {
            // The request's own value wins: a request with "?page=2" and a url param page=1 keeps
            // page=2 and gets no second page.
            if (param.getValue() != null && request.url().queryParameter(param.getKey()) == null) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        HttpUrl url = urlBuilder.build();

        RequestBody body = request.body();
        // Holds the final form fields for signing; if the form repeats a name, the last value is
        // the one signed.
        Map<String, String> forms = new HashMap<>();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            // The form is rebuilt with its own fields first, so their order is kept and the added
            // parameters follow them.
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < formBody.size(); i++) {
                formBuilder.add(formBody.name(i), formBody.value(i));
                forms.put(formBody.name(i), formBody.value(i));
            }
            for (Map.Entry<String, String> param : mParams.getBodyParams().entrySet()) {
                // As in the query, a name the form already has is not added again.
                if (param.getValue() != null && !forms.containsKey(param.getKey())) {
                    formBuilder.add(param.getKey(), param.getValue());
                    forms.put(param.getKey(), param.getValue());
                }
            }
            body = formBuilder.build();
        } else if (body instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) body;
            // Keeps the original boundary and multipart type, so only parts are appended.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder(multipartBody.boundary())
                    .setType(multipartBody.type());
            // Holds the Content-Disposition of every part present, which carries the part's name,
            // to find parameters the body already has.
            Set<String> dispositions = new HashSet<>();
            for (MultipartBody.Part part : multipartBody.parts()) {
                multipartBuilder.addPart(part);
                String disposition = part.headers() == null ? null : part.headers().get("Content-Disposition");
                if (disposition != null) {
                    dispositions.add(disposition);
                }
            }
            for (Map.Entry<String, String> param : mParams.getBodyParams().entrySet()) {
                if (param.getValue() != null) {
                    // The part is built first only to get its disposition, such as form-data;
                    // name="token", in the same form the existing parts use.
                    MultipartBody.Part newPart = MultipartBody.Part.createFormData(param.getKey(), param.getValue());
                    String disposition = newPart.headers().get("Content-Disposition");
                    if (!hasPart(dispositions, disposition)) {
                        multipartBuilder.addPart(newPart);
                        dispositions.add(disposition);
                    }
                }
            }
            body = multipartBuilder.build();
        }

        Map<String, String> queries = new HashMap<>();
        // One value per name: for a repeated name only the first is signed, and a name with no
        // value ("?flag") is signed as "".
        for (String name : url.queryParameterNames()) {
            String value = url.queryParameter(name);
            queries.put(name, value == null ? "" : value);
        }
        String signature = mParams.computeSignature(request.method(), url.encodedPath(), queries, forms);
        // Null or empty means unsigned, and the url stays as built.
        if (!TextUtils.isEmpty(signature)) {
            url = url.newBuilder().addQueryParameter(KEY_SIGNATURE, signature).build();
        }

        // The method is set again with the rebuilt body, which is null for a bodyless GET.
        return chain.proceed(request.newBuilder()
                .url(url)
                .method(request.method(), body)
                .build());
    }

    private static boolean hasPart(Set<String> dispositions, String disposition) {
        for (String existing : dispositions) {
            // A prefix match with ";" counts a file part as the same name, e.g. form-data;
            // name="a"; filename="x.jpg" blocks a new form-data; name="a".
            if (existing.equals(disposition) || existing.startsWith(disposition + ";")) {
                return true;
            }
        }
        return false;
    }
}
