/*
 * Coroutine body that scans the device's primary external storage root through Files.loadFiles and
 * passes along the FilesLoadedCallback it was built with. create wraps the same callback in a new
 * task around a fresh continuation. invoke performs the scan itself without going through create.
 * invokeSuspend hands the incoming result to Files.throwOnFailure before scanning.
 */
package app.files.load;

import java.io.File;

import app.extensions.Files;
import app.files.callback.FilesLoadedCallback;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.bramerel.converter.image.resize.imageconverter.extensionsFunctions.LoadFilesKt$loadImagesFromStorage$1", f = "LoadFiles.kt", l = {}, m = "invokeSuspend")
public final class LoadImagesTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FilesLoadedCallback callback;

    public LoadImagesTask(FilesLoadedCallback filesLoadedCallback, Continuation completion) {
        super(2, completion);
        this.callback = filesLoadedCallback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The copy keeps the same callback, so every coroutine started from it reports to the same
        // receiver.
        return (Continuation<Unit>) (Continuation) new LoadImagesTask(this.callback, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        FilesLoadedCallback filesLoadedCallback = this.callback;
        completion.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is what invoke hands to throwOnFailure, the same value invokeSuspend receives on a
        // first run.
        Files.throwOnFailure(unit);
        Files.loadFiles(new File("/storage/emulated/0"), filesLoadedCallback);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Files.throwOnFailure(result);
        Files.loadFiles(new File("/storage/emulated/0"), this.callback);
        return Unit.INSTANCE;
    }
}
