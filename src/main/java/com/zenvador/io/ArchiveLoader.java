package com.zenvador.io;

/**
 * Gives StreamUtils its log tag; nothing calls a member of it.
 */
final class ArchiveLoader {
}
