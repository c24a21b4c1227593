/*
 * Streams a remote resource over plain HTTP by connecting to a fixed IP address while sending the
 * real host name in headers. open records the URI, connects from offset zero and takes the content
 * length as the file size. read advances a position counter, and seek turns any other target into
 * a fresh ranged request. connect and disconnect share the connection and stream fields, and each
 * reconnect closes the previous pair first.
 */
package dorvera.help;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.danmaku.ijk.media.player.misc.IAndroidIO;

public class HttpConnect implements IAndroidIO, IExConnect {
    protected HttpURLConnection connection;
    protected InputStream is;
    /**
     * Taken from the response content length, which is -1 when the server sends none.
     */
    protected long fileSize = 0;
    /**
     * Byte offset of the next read within the resource; only read and seek change it.
     */
    protected long position = 0;

    protected String host;
    protected String path;
    protected String uri;
    protected String ip;

    public HttpConnect(String host, String path, String ip) {
        this.host = host;
        this.path = path;
        this.ip = ip;
    }

    @Override
    public int open(String uri) throws IOException {
        this.uri = uri;
        connect(0);
        this.fileSize = this.connection.getContentLength();
        return 0;
    }

    @Override
    public int read(byte[] bytes, int size) throws IOException {
        int n = this.is.read(bytes, 0, size);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public long seek(long offset, int whence) throws IOException {
        if (whence == 0x10000) {
            return fileSize; // AVSEEK_SIZE
        }

        // 1 = SEEK_CUR, 2 = SEEK_END, 0 = SEEK_SET; -22 = -EINVAL
        if (whence == 1) {
            offset += position;
        } else if (whence == 2) {
            offset += fileSize;
        } else if (whence != 0) {
            return -22L;
        }

        if (offset < 0) {
            return -22L;
        }

        // A seek to the current position keeps the open stream. Any other target reconnects with a
        // Range request, since the stream can only move forward.
        if (position != offset) {
            position = offset;
            connect(position);
        }

        return position;
    }

    @Override
    public int close() throws IOException {
        disconnect();
        return 0;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public void connect(long offset) throws IOException {
        disconnect();
        // The host is swapped for the chosen IP so the socket goes to that address, and
        // setConnection puts the name back in the Host header.
        URL url = new URL(uri.replaceFirst(host, ip));
        connection = (HttpURLConnection) url.openConnection();
        setConnection();
        // Offset zero sends no Range header, so the first connect asks for the whole resource.
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        connection.connect();
        is = connection.getInputStream();
    }

    protected void setConnection() throws IOException {
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Host", host);
        connection.setRequestProperty("X-Online-Host", this.host);
    }

    @Override
    public void disconnect() throws IOException {
        if (is != null) {
            is.close();
        }
        if (connection != null) {
            connection.disconnect();
        }
        connection = null;
        is = null;
    }
}
