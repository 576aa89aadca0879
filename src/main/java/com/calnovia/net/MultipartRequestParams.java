/*
 * Collects text fields and input streams for a multipart upload in two concurrent maps and turns
 * them into a MultipartEntity when getEntity is called. Text parts are added first, then file
 * parts. The isLast flag goes to the final file part, or to the final text part when there are no
 * files. Putting a new stream under an existing file key closes the stream it replaces. A File is
 * opened here as a FileInputStream and kept open until the entity reads it.
 */
package com.calnovia.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartRequestParams {
    /**
     * Holds one file part's stream, name and optional content type until getEntity adds it to the
     * entity.
     */
    private static class FileWrapper {
        public InputStream inputStream;
        public String fileName;
        public String contentType;

        public FileWrapper(InputStream inputStream, String fileName, String contentType) {
            this.inputStream = inputStream;
            this.fileName = fileName;
            this.contentType = contentType;
        }

        public String getFileName() {
            // Gives a part with a null name a fixed placeholder name, so every file part carries a
            // filename.
            return fileName != null ? fileName : "nofilename";
        }
    }

    /**
     * 上传数据的参数
     */
    protected ConcurrentHashMap<String, String> urlParams;

    /**
     * 上传文件的参数
     */
    protected ConcurrentHashMap<String, FileWrapper> fileParams;

    /**
     * Both maps must exist before any put, so every constructor runs init first.
     */
    public MultipartRequestParams() {
        init();
    }

    /**
     * 创建
     *
     * @param key   参数名称
     * @param value 参数值
     */
    public MultipartRequestParams(final String key, final String value) {
        // A null key or value is dropped quietly by put, leaving the maps empty.
        this();
        put(key, value);
    }

    /**
     * 初始化参数容器
     */
    private void init() {
        urlParams = new ConcurrentHashMap<String, String>();
        fileParams = new ConcurrentHashMap<String, FileWrapper>();
    }

    /**
     * 添加要上传的字符串参数
     *
     * @param key   参数名称
     * @param value 参数值
     */
    public void put(String key, String value) {
        // The null check avoids the NullPointerException ConcurrentHashMap throws for null keys or
        // values. A repeated key overwrites the earlier value.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * 添加要上传的文件
     *
     * @param key  文件的参数名称
     * @param file 要上传的文件
     */
    public void put(String key, File file) {
        // If the file can't be opened, nothing is added and no error reaches the caller. The
        // part's name is the file's own name.
        try {
            put(key, new FileInputStream(file), file.getName());
        } catch (FileNotFoundException e) {
            //如果文件没找到，就不上传了
        }
    }

    /**
     * 上传输入流
     *
     * @param key         参数名称
     * @param inputStream 输入流
     * @param fileName    名称
     */
    public void put(String key, InputStream inputStream, String fileName) {
        // With no content type, getEntity uses the MultipartEntity overload that takes none.
        put(key, inputStream, fileName, null);
    }

    /**
     * 上传输入流
     *
     * @param key         参数名称
     * @param inputStream 输入流
     * @param fileName    名称
     * @param contentType 格式
     */
    public void put(String key, InputStream inputStream, String fileName, String contentType) {
        // A null key or stream adds nothing. fileName may be null, and getFileName then
        // substitutes a placeholder.
        if (key != null && inputStream != null) {
            FileWrapper previous = fileParams.put(key, new FileWrapper(inputStream, fileName, contentType));
            // The replaced stream is closed so it isn't left open, unless the same stream is being
            // put again. A failure to close is ignored.
            if (previous != null && previous.inputStream != inputStream) {
                try {
                    previous.inputStream.close();
                } catch (IOException e) {
                    //关闭被替换的输入流失败，忽略
                }
            }
        }
    }


    /**
     * 获取HTTP的实体
     */
    public HttpEntity getEntity() {
        // Builds a new entity on each call from the current contents of both maps, in each map's
        // iteration order.
        MultipartEntity entity = new MultipartEntity();
        int currentIndex = 0;
        // Position of the final text entry. With no text entries it is -1, which no index matches.
        int lastIndex = urlParams.entrySet().size() - 1;
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            boolean isLast = currentIndex == lastIndex;
            // When file parts follow, no text part may be last. For example, 2 fields and 1 file
            // give isLast only to the file.
            if (!fileParams.isEmpty()) {
                isLast = false;
            }
            entity.addPart(entry.getKey(), entry.getValue(), isLast);
            currentIndex++;
        }
        if (!fileParams.isEmpty()) {
            currentIndex = 0;
            lastIndex = fileParams.entrySet().size() - 1;
            for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
                FileWrapper file = entry.getValue();
                if (file.inputStream != null) {
                    // The final entry in the file map's iteration order is flagged last.
                    boolean isLast = currentIndex == lastIndex;
                    if (file.contentType != null) {
                        entity.addPart(entry.getKey(), file.getFileName(), file.inputStream, file.contentType, isLast);
                    } else {
                        entity.addPart(entry.getKey(), file.getFileName(), file.inputStream, isLast);
                    }
                }
                currentIndex++;
            }
        }
        return entity;
    }
}
