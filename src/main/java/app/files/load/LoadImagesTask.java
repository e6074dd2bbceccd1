package app.files.load;

import java.io.File;

import app.extensions.Files;
import app.files.callback.FilesLoadedCallback;

import d.a.w;

import h.i_2;
import h.k.d_2;
import h.k.j.a.e_2;
import h.k.j.a.h_2;
import h.m.a.p;
import h.m.b.f_2;

@e_2(c = "com.bramerel.converter.image.resize.imageconverter.extensionsFunctions.LoadFilesKt$loadImagesFromStorage$1", f = "LoadFiles.kt", l = {}, m = "invokeSuspend")
public final class LoadImagesTask extends h_2 implements p<w, d_2<? super i_2>, Object> {
    public final FilesLoadedCallback callback;

    public LoadImagesTask(FilesLoadedCallback filesLoadedCallback, d_2 completion) {
        super(2, completion);
        this.callback = filesLoadedCallback;
    }

    @Override
    public final d_2<i_2> f(Object value, d_2<?> completion) {
        f_2.d(completion, "completion");
        return (d_2<i_2>) (d_2) new LoadImagesTask(this.callback, completion);
    }

    @Override
    public final Object d(Object scope, Object completionObject) {
        d_2 completion = (d_2) completionObject;
        f_2.d(completion, "completion");
        FilesLoadedCallback filesLoadedCallback = this.callback;
        completion.getContext();
        i_2 unit = i_2.a;
        Files.throwOnFailure(unit);
        // Scans from the root of primary external storage, passing the callback along.
        Files.loadFiles(new File("/storage/emulated/0"), filesLoadedCallback);
        return unit;
    }

    @Override
    public final Object g(Object result) {
        Files.throwOnFailure(result);
        Files.loadFiles(new File("/storage/emulated/0"), this.callback);
        return i_2.a;
    }
}
