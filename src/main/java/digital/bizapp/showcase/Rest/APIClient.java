package digital.bizapp.showcase.Rest;

import android.content.Context;

import digital.bizapp.showcase.R;
import digital.bizapp.showcase.utils.ConstValues;
import digital.bizapp.showcase.utils.PersistData;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients: one for the API (the chosen demo's stored api_url, else the default address),
 * kept until someone clears retrofit, and one for the chat server.
 */
public class APIClient {

    /**
     * Public so it can be set to null; the next getClient then rebuilds from the api_url stored at
     * that time.
     */
    public static Retrofit retrofit = null;
    private static Retrofit chatRetrofit = null;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            // The address is read only when the client is built, so later changes to api_url are
            // ignored until retrofit is reset.
            String baseUrl = PersistData.getStringData(context, ConstValues.api_url);
            if (baseUrl.equals(""))
                baseUrl = context.getString(R.string.default_api_url);
            retrofit = build(baseUrl);
        }
        return retrofit;
    }

    public static Retrofit getChatClient(Context context) {
        // Built once from a resource string and kept for the life of the process.
        if (chatRetrofit == null)
            chatRetrofit = build(context.getString(R.string.chat_server_url));
        return chatRetrofit;
    }

    // Scalars come first so that the text parts of a multipart request go out as plain text.
    private static Retrofit build(String baseUrl) {
        // Retrofit rejects a base URL whose path does not end in '/'.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
