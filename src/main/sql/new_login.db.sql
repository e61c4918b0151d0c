CREATE TABLE Skip_Login (_Id INTEGER PRIMARY KEY, Skip_Date TEXT, Till_Date TEXT);
CREATE TABLE login_details (_Id INTEGER PRIMARY KEY, uname TEXT, parent TEXT, country TEXT, mobileno TEXT, extras TEXT, extras1 TEXT);
CREATE TABLE app_settings (_Id INTEGER PRIMARY KEY, noti TEXT);
