/*
 * Fetches a local file as a FileSource built from its path, tagged DataSource.DISK, with a MIME
 * type looked up through MimeTypeMap.
 */
package app.image.fetch;

import app.image.source.DataSource;
import app.image.source.FileSource;

import app.io.Phase;

import Vg.A_2;
import Vg.p;

import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileFetcher implements Fetcher {
    public final File file;

    @Override
    public final Object fetch(kotlin.coroutines.Continuation continuation) {
        String str = A_2.b;
        File file2 = this.file;
        // getMimeTypeFromExtension yields null when no type is known, so the result may carry no
        // MIME type.
        return new VrRendererHolder(new FileSource(Phase.toPath(file2), p.a_4, null, null), MimeTypeMap.getSingleton().getMimeTypeFromExtension(sd.j_2.i(file2)), DataSource.DISK);
    }

    public FileFetcher(File file2) {
        this.file = file2;
    }
}
