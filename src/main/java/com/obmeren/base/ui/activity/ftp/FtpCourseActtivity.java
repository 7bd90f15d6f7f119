/*
 * Serves shared files over plain HTTP on the local network while this page is open. launch puts
 * the directory and file name into the intent. onCreate opens a server socket on a free port and
 * shows the address built from localIp and that port. It then starts a background thread that
 * accepts one connection at a time and hands each to serve. serve reads the request line and sends
 * the file if it is among the shared names, otherwise an HTML list of them; onDestroy closes the
 * socket, which ends the accept loop.
 */
package com.obmeren.base.ui.activity.ftp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obmeren.base.R;
import com.obmeren.base.ui.base.BaseActivity;
import com.obmeren.base.view.toolbar.CommonToolBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

/**
 * 传到电脑：页面打开期间在局域网里提供要分享的文件，并告诉用户在电脑浏览器里打开哪个地址
 */
public class FtpCourseActtivity extends BaseActivity {
    /**
     * Intent extra keys written by launch and read back in onCreate.
     */
    private static final String DIR = "FtpCourseActtivity_dir";
    private static final String FILE_NAME = "FtpCourseActtivity_fileName";
    /**
     * Opened in onCreate, read by the accept thread and closed in onDestroy; it stays null if
     * onCreate returns before opening it.
     */
    private ServerSocket mServerSocket;

    /**
     * @param fileName 以“/”开头的文件名，空串时提供整个目录
     */
    public static void launch(Activity activity, String dir, String fileName) {
        Intent intent = new Intent(activity, FtpCourseActtivity.class);
        // dir is what serve resolves request paths against.
        intent.putExtra(DIR, dir);
        intent.putExtra(FILE_NAME, fileName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftpcourse);
        CommonToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("传到电脑");
        toolbar.setCommonToolBarListener(new CommonToolBar.CommonToolBarListener() {
            @Override
            public void commonToolBarClick(int id) {
                if (id == CommonToolBar.BACK) {
                    finish();
                }
            }
        });
        // Declared final so the anonymous thread below can read them.
        final File dir = new File(getIntent().getStringExtra(DIR));
        final String fileName = getIntent().getStringExtra(FILE_NAME);
        TextView tvCourse = findViewById(R.id.tv_ftpcourse_course);
        try {
            // Port 0 lets the system pick any free port; getLocalPort then reports the chosen one
            // for the address text.
            mServerSocket = new ServerSocket(0);
        } catch (IOException e) {
            tvCourse.setText("无法开启传输服务，请检查网络后重试");
            // Returning here means no thread is started and nothing listens.
            return;
        }
        tvCourse.setText("1. 电脑和手机连接同一个WiFi\n2. 在电脑浏览器中打开：\nhttp://" + localIp() + ":" + mServerSocket.getLocalPort()
                + fileName + "\n3. 传输完成前请不要关闭本页面");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests are handled one after another on this thread, so a long download delays
                // the next request. Closing the socket in onDestroy makes accept throw, the catch
                // swallows it, and this check ends the loop.
                while (!mServerSocket.isClosed()) {
                    // try-with-resources closes each client socket once serve returns or throws,
                    // so every response ends with the connection closing, as HTTP/1.0 expects.
                    try (Socket socket = mServerSocket.accept()) {
                        // Failures from a single request, such as a malformed request line, are
                        // caught below so the loop keeps serving later connections.
                        serve(socket, dir, fileName);
                    } catch (IOException | RuntimeException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * GET /名字 给出分享的文件，GET / 列出分享的文件；只分享一个文件时，目录中的其他文件不列出也不给出
     */
    private static void serve(Socket socket, File dir, String fileName) throws IOException {
        // Takes the second space-separated token of the first request line and URL-decodes it,
        // e.g. "GET /a%20b.pdf HTTP/1.1" gives "/a b.pdf". Header lines after it are never read.
        String path = URLDecoder.decode(new Scanner(socket.getInputStream(), "UTF-8").nextLine().split(" ")[1], "UTF-8");
        OutputStream out = socket.getOutputStream();
        // "/a b.pdf" resolves to dir/a b.pdf, while "/" resolves to dir itself, which fails isFile
        // and gets the listing.
        File file = new File(dir, path);
        // An empty fileName shares every name in the directory; otherwise only that one name with
        // its leading slash removed, e.g. "/a.pdf" gives "a.pdf".
        String[] names = fileName.isEmpty() ? dir.list() : new String[]{fileName.substring(1)};
        // A file is sent only if it is a regular file, its parent path equals dir, and its name is
        // among the shared names; a path into a subdirectory has a different parent and falls
        // through to the listing.
        if (file.isFile() && dir.equals(file.getParentFile()) && Arrays.asList(names).contains(file.getName())) {
            // Content-Length comes from the file size, and the octet-stream type makes the browser
            // save the file rather than show it.
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies 8 KB at a time until read returns -1 at end of file.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } else {
            // Every other path, including "/" and names that are not shared, gets this listing.
            // Each name is placed unescaped into both the link and its text.
            StringBuilder html = new StringBuilder("<html><meta charset=\"utf-8\"><body>");
            for (String name : names) {
                html.append("<p><a href=\"/").append(name).append("\">").append(name).append("</a></p>");
            }
            // The body is encoded before the header so that Content-Length counts bytes, not
            // characters; a Chinese character takes three bytes in UTF-8.
            byte[] body = html.append("</body></html>").toString().getBytes("UTF-8");
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
        }
        // Pushes out any buffered bytes before try-with-resources in the accept loop closes the
        // socket.
        out.flush();
    }

    /**
     * Returns the first IPv4 site-local address (10.x, 172.16–31.x, 192.168.x) in the order the
     * system lists interfaces and their addresses.
     */
    private static String localIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // Used when no such address exists or the lookup fails; the loopback address can only be
        // reached from the phone itself.
        return "127.0.0.1";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mServerSocket != null) {
                // Closing unblocks accept in the server thread so the loop can end.
                mServerSocket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
