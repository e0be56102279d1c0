package storage

class SessionStoreImpl : SessionStore
