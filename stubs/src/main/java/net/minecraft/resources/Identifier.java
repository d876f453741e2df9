// Stand-in for Minecraft's Identifier: only what this mod calls.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /**
     * Neither factory here checks characters; the game throws on an invalid namespace or path.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public Identifier withPrefix(String prefix) { return new Identifier(namespace, prefix + path); }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
