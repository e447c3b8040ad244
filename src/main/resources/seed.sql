-- Seed rows, run at every start after Hibernate has updated the schema: the WBT users of the
-- user directory (profileId = the directory id), each added once. Other users are made by EditUser.
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'admin', 'Ada Admin', 1, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 1);
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'creator', 'Carl Creator', 2, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 2);
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'staff', 'Cora Staff', 3, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 3);
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'learner1', 'Lena Learner', 4, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 4);
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'inactive', 'Ivan Inactive', 6, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 6);
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'noaccess', 'Nora Noaccess', 7, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 7);
INSERT INTO wbt_user (version, userName, name, profileId, disabled) SELECT 0, 'disabled', 'Dora Disabled', 8, TRUE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM wbt_user WHERE profileId = 8);
