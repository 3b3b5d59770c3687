/*
 * Loads JSON configuration for subclasses, either from a zip archive in the app's files directory
 * or from a built-in string when that archive is absent. Before parsing, the text from either
 * source is passed through ServiceRegistry.decode. readJsonArray builds on readJsonFile, and both
 * report failure by returning null rather than throwing.
 */
package app.jsonstore;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONObject;

import config.ConfigStrings;
import app.core.ServiceRegistry;
import androidx.appcompat.app.AppCompatActivity;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.util.Zip4jUtil;

/**
 * Activity class for activities managing JSON Files.
 */
public abstract class JsonFileActivity extends AppCompatActivity {
    public JSONObject readJsonFile() {
        File jsonFile = new File(getFilesDir(), ConfigStrings.get("", ""));
        try {
        if (jsonFile.exists()) {
                ZipFile zipFile = new ZipFile(jsonFile);
                String inputText = ConfigStrings.get("", "");
                // An empty or null entry name takes the ZipException branch, which the outer catch
                // logs and turns into a null result.
                if (Zip4jUtil.isStringNotNullAndNotEmpty(inputText)) {
                    FileHeader fileHeader = zipFile.getFileHeader(inputText);
                    ZipInputStream inputStream = zipFile.getInputStream(fileHeader);
            StringBuilder builderRead = new StringBuilder();

                    char[] readBufferRead = new char[1024];
                    try (Reader reader = new BufferedReader(
                            new InputStreamReader(inputStream))) {
                        int readCount = -1;
                        // Reads up to 1024 chars per pass and appends only readCount of them, so a
                        // short final chunk adds no stale buffer data; the loop ends when read
                        // returns -1.
                        while ((readCount = reader.read(readBufferRead, 0, (int) 1024)) > 0) {
                            builderRead.append(readBufferRead, 0, readCount);
                        }
                    }
                    return new JSONObject(ServiceRegistry.decode(builderRead.toString()));
                    
                } else {
                    throw new ZipException("input file name is emtpy or null, cannot get FileHeader");
                }
        // No stored file: use the built-in data
        } else return new JSONObject(ServiceRegistry.decode(ConfigStrings.get("", "")));
    } catch (Exception e) {
        // Every failure, including a missing entry, an I/O error or malformed JSON, ends here.
        Log.w("JsonFileActivity", "Cannot read the config", e);
        return null;
        }
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public JSONArray readJsonArray() {
        try {
            // If readJsonFile returns null, this dereference throws and the catch yields null, as
            // it does when the key is missing or its value is not an array.
            return readJsonFile().getJSONArray(ConfigStrings.get("", ""));
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Shows the message as a long-duration toast in this activity's context.
     */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
