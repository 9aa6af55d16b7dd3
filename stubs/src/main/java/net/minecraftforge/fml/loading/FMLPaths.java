// Stand-in for Forge 47 (not the real loader): the game's folders, under the game folder that the
// host sets.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths folder : values()) {
            folder.path = gameDir.resolve(folder.relative).toAbsolutePath();
        }
    }

    public Path get() {
        return path;
    }
}
