package dranorio;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.obrarix.core.Logger;

/**
 *	Binds to a local port to listen for remote UDP-based instructions.
 */
public class RemoteServer implements Runnable
{
    private static final int PACKET_SIZE = 1024;

    private int port;
    private DatagramSocket socket;
    private boolean alive;
    private Thread thread;
    private List<String> allowedIps;

    private static RemoteServer instance;

    public RemoteServer(int port)
    {
        this.port = port;

        this.allowedIps = new ArrayList<String>();
    }

    //// PUBLIC METHODS ////

    /**
     *	Starts the server and creates a listener thread.
     */
    public boolean start()
    {
        // Calling start() a second time returns false without binding another socket.
        if (this.alive)
            return false;

        // bind to UDP 'port'
        try
        {
            this.socket = new DatagramSocket(this.port);
        }
        catch (SocketException ex)
        {
            Logger.getInstance().error("RemoteServer", String.format("Error binding to UDP/%d.", this.port), ex);
            return false;
        }

        // alive is set before the thread starts, so run() enters its loop straight away.
        this.thread = new Thread(this, "RemoteServer (UDP/" + this.port + ")");
        this.alive = true;
        this.thread.start();

        Logger.getInstance().info("RemoteServer", String.format("Listening for remote commands on UDP port %d.", this.port));
        return true;
    }

    /**
     *	Stops the server and its listener.
     */
    public void stop()
    {
        if (this.alive)
        {
            this.alive = false;
            this.thread.interrupt();
            this.socket.close();
        }
    }

    /**
     *	Adds the specified 'ip' to the list of IPs that are allowed to issue remote commands.
     */
    public void addAllowedIp(String ip)
    {
        synchronized (this.allowedIps)
        {
            this.allowedIps.add(ip);
        }
    }

    /**
     *	Removes the specified 'ip' from the list of IPs that are allowed to issue remote commands.
     */
    public void removeAllowedIp(String ip)
    {
        synchronized (this.allowedIps)
        {
            this.allowedIps.remove(ip);
        }
    }

    //// RUNNABLE ////

    public void run()
    {
        // One buffer is reused for every packet, and a datagram longer than 1024 bytes is cut off
        // at that length.
        DatagramPacket pkt = new DatagramPacket(new byte[PACKET_SIZE], PACKET_SIZE);

        // listen loop
        while (this.alive)
        {
            // receive incoming UDP packets
            try
            {
                // receive() blocks until a packet arrives, so stop() closes the socket to wake
                // this thread up.
                this.socket.receive(pkt);
            }
            catch (IOException ex)
            {
                // The IOException from a closed socket lands here, and the loop then exits because
                // alive is already false.
                continue;
            }

            // reject if not in allowed IPs
            String senderIp = pkt.getAddress().getHostAddress();
            // The sender address must match an entry as a literal string, so "::1" and
            // "0:0:0:0:0:0:0:1%0" count as different entries.
            if (!this.allowedIps.contains(senderIp))
            {
                Logger.getInstance().warning("RemoteServer", String.format("IP '%s' is not allowed to issue remote commands. Command ignored.", senderIp));
                continue;
            }

            // Bytes are decoded with the platform's default charset, and only the received length
            // is used.
            String data = new String(pkt.getData(), 0, pkt.getLength());
            // A limit of 2 keeps any further spaces inside the payload, so "reload 5 6" gives the
            // command "reload" with the payload "5 6".
            String[] parts = data.split(" ", 2);

            // handle command
            this.handleCommand(parts[0], parts.length == 2 ? parts[1] : null);
        }
    }

    //// HANDLERS ////

    /**
     *	Handles a RemoteCommand.
     */
    private boolean handleCommand(String cmd, String payload)
    {
        RemoteCommandHandler handler = RemoteCmdRegistry.lookup(cmd);

        if (handler == null)
        {
            Logger.getInstance().warning("RemoteServer", String.format("Unknown command '%s'. Command ignored.", cmd));
            return false;
        }

        // Handler failures are logged and still count as handled, so one bad command cannot stop
        // the listen loop.
        try
        {
            handler.handle(payload);
        }
        catch (Exception ex)
        {
            Logger.getInstance().error("RemoteServer", String.format("Error processing command '%s'. (payload=%s)", cmd, payload), ex);
        }

        return true;
    }

    //// ACCESSORS ////

    public int getPort()
    {
        return this.port;
    }

    //// STATIC METHODS ////

    public static final RemoteServer getInstance()
    {
        return instance;
    }

    public static void createInstance(int port)
    {
        // Replaces any earlier instance without stopping it, so call stop() first or the old
        // socket stays bound.
        instance = new RemoteServer(port);
    }
}
