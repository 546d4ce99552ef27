// Stand-in for AMap's place-tip service (Inputtips): searches a small place list shipped beside this
// file (inputtips_places.tsv, a classpath resource) instead of AMap's server; nothing is sent.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * requestInputtipsAsyn answers the listener on the main thread with the places of the query's city
 * whose name, district or address holds the keyword, and code 1000; a missing place list answers code 1900.
 */
public class Inputtips {
    private static final int CODE_OK = 1000;
    private static final int CODE_UNKNOWN_ERROR = 1900;
    private static final String PLACES = "inputtips_places.tsv";

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                int code;
                try {
                    tips = search(query.getKeyword(), query.getCity());
                    code = CODE_OK;
                } catch (IOException e) {
                    code = CODE_UNKNOWN_ERROR;
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, code);
                }
            }
        });
    }

    /**
     * Lines: city, name, district, address, latitude, longitude, tab-separated; '#' starts a comment.
     * A line without latitude and longitude (a bus route, say) gives a tip with no point, as AMap's do.
     */
    private static List<Tip> search(String keyword, String city) throws IOException {
        InputStream in = Inputtips.class.getResourceAsStream(PLACES);
        if (in == null) {
            throw new IOException(PLACES + " not on the classpath");
        }
        String key = keyword == null ? "" : keyword.trim();
        List<Tip> tips = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (city != null && !city.isEmpty() && !f[0].startsWith(city) && !city.startsWith(f[0])) {
                    continue;
                }
                if (!f[1].contains(key) && !f[2].contains(key) && !f[3].contains(key)) {
                    continue;
                }
                tips.add(new Tip(f[1], f[2], f[3], f.length < 6 ? null
                        : new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5]))));
            }
        }
        return tips;
    }
}
