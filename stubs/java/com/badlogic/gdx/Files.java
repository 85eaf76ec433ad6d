// Stand-in for libGDX's Files: b(path) is the internal (app assets) file handle.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    FileHandle b(String path);
}
