package dranorio;

/**
 *	Interface for remote commands.
 */
public interface RemoteCommandHandler
{
    /**
     * A tab character, so one remote payload can carry several fields split on it.
     */
    public static final String ARG_DELIMITER = Character.toString('\t');

    public void handle(String payload);
}
