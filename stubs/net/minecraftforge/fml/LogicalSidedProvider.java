// Stand-in for Forge 1.16.
package net.minecraftforge.fml;

public class LogicalSidedProvider {
    public static final LogicalSidedProvider INSTANCE = new LogicalSidedProvider();
    public Object server;

    @SuppressWarnings("unchecked")
    public <F> F get(LogicalSide side) {
        // Gives the server field, null until set, rather than Forge's running server.
        return (F) server;
    }
}
