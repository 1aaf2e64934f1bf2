package u.aly;

/**
 * Stand-in for a Umeng SDK class, which can't be had here: the traffic of one period, in bytes.
 */
public class bE {
    public int upload;
    public int download;

    public void a(int upload) {
        this.upload = upload;
    }

    public void b(int download) {
        this.download = download;
    }
}
