package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
    private String number;
    private String message;
    private Callback onSuccess;
	private Callback onFailure;

	private SmsSender(String message, String number, Callback onSuccess, Callback onFailure) {
        super();
        this.message = message;
        this.number = number;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    private void start() {
        new Thread(this).start();
    }

    public final void run() {
        String url = new StringBuffer("sms://").append(this.number).toString();
        MessageConnection connection = null;
        try {
            // Any Throwable from here on, including one thrown by the success callback, leads to
            // the failure callback.
            connection = (MessageConnection) Connector.open(url);
            TextMessage textMessage = (TextMessage) connection.newMessage("text");
            textMessage.setAddress(url);
            textMessage.setPayloadText(this.message);
            connection.send(textMessage);
            if(this.onSuccess != null) {
            	this.onSuccess.run();
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
            if(this.onFailure != null) {
            	this.onFailure.run();
            }
        }
        finally {
            // The connection is closed whether sending succeeded or not.
            try {
                if(connection != null) {
                    connection.close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void send(String message, String number, Callback onSuccess, Callback onFailure) {
        new SmsSender(message, number, onSuccess, onFailure).start();
    }
}
