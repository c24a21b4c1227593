/*
 * Adapts the player's custom IO interface to one HTTP or HTTPS connection that goes to a single
 * resolved address of the URL's host. open must run first: it resolves all addresses for the host,
 * picks one at random and builds the matching connection. read, seek and close then pass straight
 * through to that connection.
 */
package dorvera.help;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

import tv.danmaku.ijk.media.player.misc.IAndroidIO;

public class AndroidIOBase implements IAndroidIO {

    private IAndroidIO io;

    @Override
    public int open(String uri) throws IOException {
        URL u = new URL(uri);
        // Each address is kept as text so it can later replace the host name in the request URL;
        // with several addresses, repeated opens spread across them.
        InetAddress[] ips = InetAddress.getAllByName(u.getHost());
        Vector<String> ipData = new Vector<String>();
        for (InetAddress ip : ips) {
            ipData.add(ip.getHostAddress());
        }

        Random r = new Random();
        String ip = ipData.get(r.nextInt(ipData.size()));

        if (u.getProtocol().equalsIgnoreCase("http")) {
            this.io = new HttpConnect(u.getHost(), u.getFile(), ip);

        } else if (u.getProtocol().equalsIgnoreCase("https")) {
            this.io = new HttpsConnect(u.getHost(), u.getFile(), ip);
        }
        // The full original URI is passed on, not just the path, because the connection rebuilds
        // its request URL from it.
        this.io.open(uri);
        return 0;
    }

    @Override
    public int read(byte[] bytes, int size) throws IOException {
        return this.io.read(bytes, size);
    }

    @Override
    public long seek(long offset, int whence) throws IOException {
        return this.io.seek(offset, whence);
    }

    @Override
    public int close() throws IOException {
        return this.io.close();
    }
}
