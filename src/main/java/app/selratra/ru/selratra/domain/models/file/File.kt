package app.selratra.ru.selratra.domain.models.file

/**
 * An uploaded file as the server answers an upload (id, MIME type, name, title, description,
 * size): the model is fileinfo.FileInfo, which prints itself as "File"; the upload handlers import
 * it under this name.
 */
typealias File = fileinfo.FileInfo
