/*
 * Stand-in for the Cloudinary image server that the app's URLs name: serves
 * https://res.cloudinary.com/<cloud>/image/upload/[w_<fraction>,c_scale/]<file> from the folder
 * that the system property "cloudinary.dir" names, scaled to that fraction of its width when the
 * transform is in the path. Picasso asks it in place of the network.
 */
package stubs.cloudinary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudinaryServer extends RequestHandler {
    private static final Pattern SCALE = Pattern.compile("w_([0-9.]+),c_scale");

    /**
     * Makes the singleton that Picasso.get() returns load from this server; once per process.
     */
    public static void install(Context context) {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(new CloudinaryServer()).build());
        } catch (IllegalStateException alreadyInstalled) {
            // The singleton stays for the rest of the process.
        }
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return data.uri != null && "res.cloudinary.com".equals(data.uri.getHost());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // <cloud>/image/upload/[transform/]<file path>
        List<String> segments = request.uri.getPathSegments();
        int first = 3;
        Matcher scale = segments.size() > first ? SCALE.matcher(segments.get(first)) : null;
        boolean scaled = scale != null && scale.matches();
        if (scaled)
            first++;
        // Any further segment, such as a v<number> version or another transform, stays in the file
        // path here, while Cloudinary strips those.
        File file = new File(System.getProperty("cloudinary.dir"),
                String.join("/", segments.subList(Math.min(first, segments.size()), segments.size())));
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null)
            throw new IOException("404 Not Found: " + request.uri);
        if (scaled) {
            // Every width is taken as a fraction; Cloudinary reads a whole number such as w_200 as
            // pixels.
            double fraction = Double.parseDouble(scale.group(1));
            int width = Math.max(1, (int) Math.round(bitmap.getWidth() * fraction));
            int height = Math.max(1, (int) Math.round(bitmap.getHeight() * fraction));
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return new Result(bitmap, Picasso.LoadedFrom.NETWORK);
    }
}
