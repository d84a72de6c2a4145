package dranorio;

import org.obrarix.ObraRix;
import org.obrarix.modules.Module;
import org.obrarix.modules.Version;

/**
 *	This module starts a UDP-based 'remote control' system.<br/>
 *	<b>IMPORTANT: This module should NOT be exposed directly to the public internet!</b><br/>
 *	By default, the remote server binds to '0.0.0.0' meaning that it can be reached
 *	through any IP address if the firewall allows it. The port to bind to can be changed
 *	through 'remote.portnumber'.<br/>
 *	A list of allowed IPs is kept, any messages sent from an IP that is not in the list will
 *	be logged and discarded.
 */
public class dranorio extends Module
{
    public dranorio()
    {
        super(new Version(1, 0, 0),
                "A remote control / 'messaging' system to send instructions to the server over UDP. Can be used for communication between the website and the gameserver, etc.",
                "Alex 'Lexo'",
                "http://modules.example/dranorio/"
        );
    }

    /**
     * Creates the server, fills the allowed list and then starts it, so both loopback addresses
     * are in the list before start() is called. The same instance is stopped in onUnload.
     */
    public boolean onLoad()
    {
        // The port comes from the 'remote.portnumber' property and falls back to UDP 1338 when it
        // is not set.
        int remotePortNumber = ObraRix.getInstance().getProperties().getInt("remote.portnumber", 1338);

        // create server
        RemoteServer.createInstance(remotePortNumber);

        // add default allowed IPs
        RemoteServer.getInstance().addAllowedIp("0:0:0:0:0:0:0:1%0");  // allow IPv6 localhost
        // Only the two loopback addresses are allowed by default; any other source must be added
        // through addAllowedIp.
        RemoteServer.getInstance().addAllowedIp("127.0.0.1");           // allow IPv4 localhost

        // spawn
        // If binding fails, false is returned so the module does not count as loaded.
        return RemoteServer.getInstance().start();
    }

    public void onUnload()
    {
        // Assumes onLoad already created the instance, because getInstance() is null before that.
        RemoteServer.getInstance().stop();
    }
}
