package provider;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider, which shares files of the external cache as content URIs.
 */
public class FileUriProvider extends FileProvider {
}
