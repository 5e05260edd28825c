package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
    private String host;
    private String message;
    private Callback onSuccess;
	private Callback onFailure;

	private SmsSender(String message, String host, Callback onSuccess, Callback onFailure) {
        super();
        this.message = message;
        this.host = host;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    private void start2() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        String url = new StringBuffer("sms://").append(this.host).toString();
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(url);
            TextMessage textMessage = (TextMessage) connection.newMessage("text");
            ((Message) textMessage).setAddress(url);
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
            try {
                if(connection != null) {
                    ((Connection) connection).close();
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void send(String message, String host, Callback onSuccess, Callback onFailure) {
        SmsSender sender = new SmsSender(message, host, onSuccess, onFailure);
        sender.start2();
    }
}
