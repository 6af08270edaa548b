// Stand-in for Luban's OnCompressListener (top.zibin.luban; the served fork has other signatures): the
// three callbacks of one compression, all delivered on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
