/*
 * Connects to each address in the given list on TCP port 9002 in turn, on AsyncTask's background
 * thread, and reads whatever the peer sends as UTF-8 text. Nothing is written to the socket; each
 * peer is only read from. The resulting strings are gathered in one list, which onPostExecute
 * hands to the listener on the UI thread once every address has been tried.
 */
package com.lanvolio.launcher.HTTP;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HTTPClient extends AsyncTask<Void, Void, Void> {

    private List<String> responses;
    private String response = "";
    private List<String> ipAddresses;
    private OnServerResponseListener responseListener;
    private IOException lastIOException;
    private IOException lastCloseException;

    public HTTPClient(List<String> IPAddresses, OnServerResponseListener responseListener) {
        this.ipAddresses = IPAddresses;
        this.responseListener = responseListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Rebuilt on each run, so the listener receives only this run's results.
        responses = new ArrayList<>();

        for (int i=0; i<ipAddresses.size(); i++) {

            SocketAddress sockAddress = new InetSocketAddress(ipAddresses.get(i), 9002);
            Socket clientSocket = new Socket();

            try {
                // Connecting waits at most one second; after connecting, each read blocks at most
                // two seconds.
                clientSocket.connect(sockAddress, 1000);
                clientSocket.setSoTimeout(2000);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];

                int bytesRead;
                InputStream inputStream = clientSocket.getInputStream();

                // Ends when the peer closes the stream; a read timeout instead throws a
                // SocketTimeoutException, which the IOException branch handles.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                    // Decodes all bytes so far after every chunk, so a multi-byte character split
                    // across two reads is only correct once the whole stream is in.
                    response = byteArrayOutputStream.toString("UTF-8");
                }

            } catch (UnknownHostException e) {
                e.printStackTrace();
                response = "UnknownHostException: " + e.toString();
                // a failed address gets its error entry followed by the empty entry added below
                responses.add(response);
                response = "";
            } catch (IOException e) {
                lastIOException = e;
                e.printStackTrace();
                response = "IOException: " + lastIOException.toString();
                // As with the unknown-host case, an I/O failure adds two entries and drops any
                // text already read.
                responses.add(response);
                response = "";
            } catch (Throwable e) {
                // any other failure is ignored and the response read so far is kept
            } finally {
                if (clientSocket != null) {
                    try {
                        clientSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A clean read adds exactly one entry, so the list's positions line up with addresses
            // only if no address fails.
            responses.add(response);
            response = "";
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs after doInBackground returns.
        responseListener.onReceiveResponse(responses);
        super.onPostExecute(aVoid);
    }
}
